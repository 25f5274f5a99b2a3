/*
 * Declares an empty public class in the guide package, with no members.
 */
package com.cydanix.watch.ui.main.guide;

public class GuideStub {
}
