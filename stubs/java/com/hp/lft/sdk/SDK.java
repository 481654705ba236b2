// Stand-in for the UI-testing SDK's SDK, written from this project's calls.
package com.hp.lft.sdk;

import com.hp.lft.sdk.internal.ServerLaunchResult;
import com.hp.lft.sdk.internal.ServerLauncher;
import com.hp.lft.sdk.internal.ServiceRegistry;

import java.net.InetAddress;
import java.net.NetworkInterface;

public class SDK {
	private static final long READY_TIMEOUT_MILLIS = 20000;

	/**
	 * For a runtime address on this machine, launches the runtime when none runs (ServerLauncher) and
	 * waits, bounded, until it is ready; then connects to the configured address. A failed launch, a
	 * runtime that never gets ready or an address where nothing listens is a GeneralLeanFtException.
	 */
	public static void init(ModifiableSDKConfiguration config) throws GeneralLeanFtException {
		if (config == null) throw new GeneralLeanFtException("SDK.init needs a configuration");
		if (isLocal(config.getServerAddress().getHost())) {
			ServerLaunchResult launch;
			try {
				launch = ServerLauncher.launchIfNeeded();
			} catch (InterruptedException e) {
				throw new GeneralLeanFtException("Interrupted while launching the runtime");
			}
			if (launch == ServerLaunchResult.FAILED || launch == ServerLaunchResult.FAILED_CONFLICTING_PROCESS_RUNNING)
				throw new GeneralLeanFtException("The runtime could not be launched: " + launch);
			long end = System.currentTimeMillis() + READY_TIMEOUT_MILLIS;
			while (!ServerLauncher.isServerReady()) {
				if (System.currentTimeMillis() > end) throw new GeneralLeanFtException("The runtime did not get ready in time");
				try { Thread.sleep(100); } catch (InterruptedException e) { throw new GeneralLeanFtException("Interrupted while waiting for the runtime"); }
			}
		}
		ServiceRegistry.getDefaultContainer().getCommunicationClient().init(config);
	}

	private static boolean isLocal(String host) {
		try {
			InetAddress address = InetAddress.getByName(host);
			return address.isLoopbackAddress() || address.isAnyLocalAddress() || NetworkInterface.getByInetAddress(address) != null;
		} catch (Exception e) {
			return false;
		}
	}
}
