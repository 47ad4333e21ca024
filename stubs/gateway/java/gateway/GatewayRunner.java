// Part of the gateway stand-in (stubs/gateway): it replaces servers that can't be had here; see Gateway.java and the README.
package gateway;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner with the gateway stand-in started first. The gateway's classes are loaded
 * once for the whole JVM (not per Robolectric sandbox), so tests read the same state it serves.
 */
public class GatewayRunner extends RobolectricTestRunner {

    public GatewayRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            Gateway.start();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("gateway")
                .doNotAcquirePackage("com.google.gson")
                // a class (not only a package) makes Robolectric keep these tests in a sandbox of their own
                .doNotAcquireClass(Gateway.class)
                .build();
    }
}
