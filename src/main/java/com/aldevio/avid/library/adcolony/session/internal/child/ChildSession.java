package com.aldevio.avid.library.adcolony.session.internal.child;

/**
 * The child part an {@link com.aldevio.avid.library.adcolony.base.AbstractAvidSession} holds
 * beside its internal session.
 */
public class ChildSession {
}
