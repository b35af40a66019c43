/*
 * For each nested type of com.app.login.R, such as id or layout, finds the type of the same name
 * in each listed R class and compares every field the two share. Array fields are compared with
 * Arrays.equals and all others as ints. Types or fields not found on the given side are skipped,
 * and the test fails if nothing was compared at all.
 */
package com.obradex.yuans.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

/**
 * Every id in the given R classes equals the id aapt gave that resource (aapt's R of an extra package).
 */
public class RIdsTest {
    private static final Class<?>[] GIVEN = { com.obradex.yuans.main.R.class, com.app.cardwidget.R.class,
            com.example.detailswidget.R.class, com.example.messagewidget.R.class, com.lanbetia.user.R.class };

    @Test
    public void givenIdsMatchAapt() throws Exception {
        int compared = 0;
        for (Class<?> aaptType : com.app.login.R.class.getClasses()) {
            for (Class<?> given : GIVEN) {
                Class<?> givenType = nested(given, aaptType.getSimpleName());
                if (givenType == null) {
                    continue;
                }
                for (Field field : aaptType.getFields()) {
                    Field givenField;
                    try {
                        givenField = givenType.getField(field.getName());
                    } catch (NoSuchFieldException e) {
                        continue;
                    }
                    String name = given.getName() + "." + aaptType.getSimpleName() + "." + field.getName();
                    if (field.getType() == int[].class) {
                        assertTrue(name, Arrays.equals((int[]) field.get(null), (int[]) givenField.get(null)));
                    } else {
                        assertEquals(name, field.getInt(null), givenField.getInt(null));
                    }
                    compared++;
                }
            }
        }
        // Guards against a run where no names matched, which would otherwise compare nothing and
        // pass.
        assertTrue(compared > 0);
    }

    /**
     * Matches by simple name only, and returns null when the R class has no such nested type.
     */
    private static Class<?> nested(Class<?> r, String name) {
        for (Class<?> c : r.getClasses()) {
            if (c.getSimpleName().equals(name)) {
                return c;
            }
        }
        return null;
    }
}
