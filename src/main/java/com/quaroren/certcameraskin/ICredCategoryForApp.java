/*
 * Extends ICredCategory with a server-supplied standard, an illustration URI string and a name.
 */
package com.quaroren.certcameraskin;

import com.quaroren.certcameraskin.entity.CredTempleteStandardFromServer;
import com.quaroren.opencvcamera.standard.ICredCategory;

public interface ICredCategoryForApp extends ICredCategory {
    CredTempleteStandardFromServer standardFromServer();

    String illustrationForUriString();

    String name();
}
