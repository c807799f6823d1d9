// Stand-in for the platform's interface of a script test plug-in, as its test runner calls it.
package kd.sdk.kingscript.test.plugin;

import java.util.Set;

public interface IKSUnitTestPlugIn {
    void registerTestMethods();

    Set<String> getTestMethods();

    void beforeClass();

    void afterClass();
}
