/*
 * Checks that AbstractKSUnitTestPlugIn keeps registered test method names as a set. An anonymous
 * subclass registers testSave twice, yet getTestMethods holds each name once.
 */
package kd.bos.kingscript.test.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.Test;

class AbstractKSUnitTestPlugInTest {

    @Test
    void registeredNamesAreHeldOnce() {
        AbstractKSUnitTestPlugIn plugIn = new AbstractKSUnitTestPlugIn() {
            @Override
            public void registerTestMethods() {
                addTestMethod("testSave");
                addTestMethod("testAudit");
                addTestMethod("testSave");
            }
        };
        plugIn.registerTestMethods();
        assertEquals(Set.of("testSave", "testAudit"), plugIn.getTestMethods());
    }
}
