package com.quadator;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric runner that loads javax.microedition.* (the J2ME layer) inside the sandbox, next to android.*,
 *  and the game server stand-in outside it. */
public class ModaoTestRunner extends RobolectricTestRunner {
	public ModaoTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The default configuration is copied, and only shouldAcquire is overridden.
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
				b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
				b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				// The system loader loads these classes, so GameServer.current is the same object
				// for the test and for the game in the sandbox.
				if (name.startsWith("modaoserver.")) return false; // one game server stand-in for all sandboxes
				// javax.microedition.khronos belongs to the Android API and is left to the default
				// rule.
				return name.startsWith("javax.microedition.") && !name.startsWith("javax.microedition.khronos.")
						|| super.shouldAcquire(name);
			}
		};
	}
}
