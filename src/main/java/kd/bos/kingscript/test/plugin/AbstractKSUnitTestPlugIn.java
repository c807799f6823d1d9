/*
 * Keeps a per-instance set of test method names, filled through addTestMethod and read back
 * through getTestMethods; registerTestMethods, beforeClass and afterClass do nothing here and
 * exist for subclasses to override.
 */
package kd.bos.kingscript.test.plugin;

import java.util.HashSet;
import java.util.Set;

import kd.sdk.annotation.SdkPublic;
import kd.sdk.kingscript.test.plugin.IKSUnitTestPlugIn;

/**
 * 用户自定义测试用例集插件的基类. 通过{@link #addTestMethod(String)}登记测试方法,
 * 该类的测试用例容器为{@link #getTestMethods()}
 */
@SdkPublic
public abstract class AbstractKSUnitTestPlugIn implements IKSUnitTestPlugIn {

    /**
     * A HashSet, so registering the same name twice keeps one entry, and iteration order need not
     * follow registration order.
     */
    private Set<String> testMethods = new HashSet<>(6);

    /**
     * Gets the test method names.
     *
     */
    public Set<String> getTestMethods() {
        return testMethods;
    }

    public void registerTestMethods() {
    }

    public void addTestMethod(String methodName) {
        this.testMethods.add(methodName);
    }

    /**
     * Called when run test class first.
     *
     */
    public void beforeClass() {
    }

    /**
     * Called when run test class last.
     *
     */
    public void afterClass() {
    }
}
