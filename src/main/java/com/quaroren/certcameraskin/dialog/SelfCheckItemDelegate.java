/*
 * Declares SelfCheckItemDelegate, a class with no members.
 */
package com.quaroren.certcameraskin.dialog;

public class SelfCheckItemDelegate
{

}
