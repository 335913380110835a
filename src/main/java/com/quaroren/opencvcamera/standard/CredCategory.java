package com.quaroren.opencvcamera.standard;

/**
 * The built-in certificate category trees. Each constant is the root of one tree whose nodes tie a
 * certificate base id to its template drawable and crop standard; the base ids are the names of
 * the {@linkplain CredTempleteStandard} constants, and the two group nodes "cz" and "visa" have
 * no standard of their own.
 */
public enum CredCategory {
    /** 出入境证件 exit-entry permits, 33 x 48 mm */
    CRJ(node(1, "crj", CredTempleteStandard.crj)),
    /** 二代身份证 identity card, 26 x 32 mm */
    EDZ(node(2, "edz", CredTempleteStandard.edz)),
    /** 驾驶证 driving licence, 22 x 32 mm */
    JSZ(node(3, "jsz", CredTempleteStandard.jsz)),
    /** 常规证件照 ordinary one-inch and two-inch photos */
    CZ(group(4, "cz",
            node(5, "cz_yc", CredTempleteStandard.cz_yc,
                    node(6, "cz_yc_dyc", CredTempleteStandard.cz_yc_dyc),
                    node(7, "cz_yc_xyc", CredTempleteStandard.cz_yc_xyc)),
            node(8, "cz_ec", CredTempleteStandard.cz_ec,
                    node(9, "cz_ec_dec", CredTempleteStandard.cz_ec_dec),
                    node(10, "cz_ec_xec", CredTempleteStandard.cz_ec_xec)))),
    /** 签证 visa photos: USA, Schengen, Japan */
    VISA(group(11, "visa",
            node(12, "mg", CredTempleteStandard.mg),
            node(13, "oz", CredTempleteStandard.oz),
            node(14, "rb", CredTempleteStandard.rb)));

    private final ICredCategory category;

    CredCategory(ICredCategory category) {
        this.category = category;
    }

    public ICredCategory getCategory() {
        return category;
    }

    private static ICredCategory node(int id, String basicId, CredTempleteStandard standard, ICredCategory... children) {
        return new Node(id, basicId, standard, children);
    }

    private static ICredCategory group(int id, String basicId, ICredCategory... children) {
        return new Node(id, basicId, null, children);
    }

    /**
     * One category: the template, size and crop box come from its standard, the background is
     * white, and there is no label, illustration or preview image of its own.
     */
    private static final class Node implements ICredCategory {
        private static final int WHITE = 0xFFFFFFFF;

        private final int id;
        private final String basicId;
        private final CredTempleteStandard standard;
        private final ICredCategory[] children;

        Node(int id, String basicId, CredTempleteStandard standard, ICredCategory[] children) {
            this.id = id;
            this.basicId = basicId;
            this.standard = standard;
            this.children = children;
        }

        @Override
        public int credId() {
            return id;
        }

        @Override
        public int label() {
            return 0;
        }

        @Override
        public int illustration() {
            return 0;
        }

        @Override
        public int backgroundColor() {
            return WHITE;
        }

        @Override
        public int templete() {
            return standard == null ? 0 : standard.getTempleteId();
        }

        @Override
        public CredTempleteStandard standard() {
            return standard;
        }

        @Override
        public ICredCategory[] children() {
            return children;
        }

        @Override
        public CredPreviewImg credPreviewImg() {
            return null;
        }

        @Override
        public String certBasicId() {
            return basicId;
        }

        @Override
        public int width() {
            return standard == null ? 0 : standard.getPxWidth();
        }

        @Override
        public int height() {
            return standard == null ? 0 : standard.getPxHeight();
        }
    }
}
