package com.lornevo.instasave.helper;

/**
 * Has no body, so every setting comes from the superclass it extends.
 */
public class MyGlideModule extends c.a.a.q.a_2 {
}
