/*
 * Robolectric runner that starts the shared test backend before each test's environment is set up.
 */
package com.dorretia.cattle;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // TestSupport is loaded through the test class's own class loader, so its static backend
        // is the one the test code sees, and the URL properties are set before super.beforeTest
        // prepares the application.
        bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass("com.to.TestSupport")
                .getMethod("startBackend").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
