/*
 * Robolectric shadow of ApplicationPackageManager that answers getSdkSandboxPackageName with a
 * fixed package name under tests that install it. ApplicationPackageManager is hidden from the
 * public SDK, hence isInAndroidSdk = false.
 */
package cn.cymezo.leyun;

import android.app.ApplicationPackageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/** The host's part a phone has for an embedded activity: a package manager that names the SDK sandbox package. */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class SandboxPackageManager extends ShadowApplicationPackageManager {
	@Implementation
	protected String getSdkSandboxPackageName() {
		return "com.android.sdksandbox";
	}
}
