#!/usr/bin/env python3
"""Pins every resource that src/main/res defines to the id the R classes give it.

Writes res/values/public.xml and res/values/ids.xml (the view ids the layouts declare with @+id).
Run from the project's root after adding or removing a resource; it stops on a name that no R
class holds.
"""
import glob, os, re, sys

RES = 'src/main/res'
table = {}
for f in glob.glob('src/main/java/**/R.java', recursive=True):
    kind = None
    for line in open(f, encoding='utf-8'):
        m = re.search(r'static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r'static\s+final\s+int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
        # certcameraskin/R.java assigns some ids in static blocks: "name = 123;"
        m = m or (kind and re.match(r'\s*(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line))
        if m and kind != 'styleable':
            table.setdefault(kind, {})[m.group(1)] = int(m.group(2), 0)

found = set()
ids = set()
for d in sorted(os.listdir(RES)):
    kind = d.split('-')[0]
    for f in sorted(glob.glob(os.path.join(RES, d, '*'))):
        text = open(f, encoding='utf-8', errors='ignore').read() if f.endswith('.xml') else ''
        ids.update(re.findall(r'@\+id/(\w+)', text))
        if kind != 'values':
            found.add((kind, os.path.basename(f).split('.')[0], os.path.basename(f).split('.')[0]))
            continue
        if os.path.basename(f) in ('public.xml', 'ids.xml'):
            continue
        for tag, name in re.findall(r'<(string|color|dimen|style|integer|bool|attr|string-array|integer-array|array|item type="id")\s+name="([\w.]+)"', text):
            kind_of = {'string-array': 'array', 'integer-array': 'array', 'item type="id"': 'id'}.get(tag, tag)
            found.add((kind_of, name.replace('.', '_'), name))
        for name in re.findall(r'<item\s+name="(\w+)"\s+type="id"', text):
            found.add(('id', name, name))
found.update(('id', i, i) for i in ids)

missing = sorted(r for r in found if r[1] not in table.get(r[0], {}))
if missing:
    sys.exit('not in any R class: ' + ', '.join('%s/%s' % r[:2] for r in missing))
with open(os.path.join(RES, 'values', 'ids.xml'), 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for name in sorted(ids):
        out.write('    <item type="id" name="%s"/>\n' % name)
    out.write('</resources>\n')
with open(os.path.join(RES, 'values', 'public.xml'), 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, name, real in sorted(found, key=lambda r: table[r[0]][r[1]]):
        out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, real, table[kind][name]))
    out.write('</resources>\n')
