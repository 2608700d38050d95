package com.garlenia.jper;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

/**
 * ButterKnife's bound clicks are switched off after each tap until a post on the main looper switches
 * them on again; a test that ends before that post runs would leave them off for the next test.
 */
public class ClickRule extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }
}
