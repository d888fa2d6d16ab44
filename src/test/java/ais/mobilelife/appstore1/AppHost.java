/*
 * Plays the part of the system that Robolectric only records: it runs each service the app starts
 * (create once, then a start command per request), hands a later bindService call that service's
 * own binder, and destroys a service that is stopped or stops itself.
 */
package ais.mobilelife.appstore1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class AppHost {

	private final Application app = RuntimeEnvironment.getApplication();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private int startId;

	public AppHost() {
		// As on a device: unbindService does not call onServiceDisconnected, and a bindService
		// call is no start request (Robolectric files it among the started services).
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		ShadowInstrumentation instrumentation = shadowOf(InstrumentationRegistry.getInstrumentation());
		List<Intent.FilterComparison> started = ReflectionHelpers.getField(instrumentation, "startedServices");
		if (!(started instanceof StartRequests)) {
			ReflectionHelpers.setField(instrumentation, "startedServices", new StartRequests(started));
		}
	}

	private static class StartRequests extends ArrayList<Intent.FilterComparison> {

		StartRequests(List<Intent.FilterComparison> requests) {
			super(requests);
		}

		@Override
		public boolean add(Intent.FilterComparison request) {
			for (StackTraceElement caller : new Throwable().getStackTrace()) {
				if (caller.getMethodName().equals("bindService")) {
					return false;
				}
			}
			return super.add(request);
		}
	}

	/** Carries out every start and stop request the app has made, until none is left. */
	public void run() {
		ShadowApplication shadow = shadowOf(app);
		for (int round = 0; round < 50; round++) {
			idle();
			Intent started = shadow.getNextStartedService();
			Intent stopped = shadow.getNextStoppedService();
			if (started != null) {
				start(started);
			}
			if (stopped != null) {
				destroy(stopped.getComponent().getClassName());
			}
			for (String name : services.keySet().toArray(new String[0])) {
				if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
					destroy(name);
				}
			}
			if (started == null && stopped == null) {
				idle();
				return;
			}
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends Service> T service(Class<T> type) {
		ServiceController<? extends Service> controller = services.get(type.getName());
		return controller == null ? null : (T) controller.get();
	}

	/** Lets the main looper run what is due, with the clock moved on so animations end. */
	public void idle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Idles the main looper, with short real pauses for the network, until the condition holds. */
	public boolean await(BooleanSupplier condition) {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return condition.getAsBoolean();
	}

	private void start(Intent intent) {
		String name = intent.getComponent().getClassName();
		ServiceController<? extends Service> controller = services.get(name);
		if (controller == null) {
			try {
				controller = Robolectric.buildService(
						Class.forName(name).asSubclass(Service.class), intent).create();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			services.put(name, controller);
			shadowOf(app).setComponentNameAndServiceForBindService(
					new ComponentName(app, name), controller.get().onBind(intent));
		}
		controller.withIntent(intent).startCommand(0, ++startId);
	}

	private void destroy(String name) {
		ServiceController<? extends Service> controller = services.remove(name);
		if (controller != null) {
			controller.destroy();
		}
	}
}
