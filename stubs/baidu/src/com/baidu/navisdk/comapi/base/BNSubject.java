// Stand-in for the navigation SDK's BNSubject, written from the app's calls (no maker's code).
package com.baidu.navisdk.comapi.base;

/** Something that reports to an observer; it passes itself as the first argument of update. */
public abstract class BNSubject {
}
