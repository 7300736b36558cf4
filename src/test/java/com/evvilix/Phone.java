package com.evvilix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.evvilix.Conte.Constant;
import com.evvilix.Info.TagInfo;
import com.evvilix.db.DB_SDcard;
import com.evvilix.db.LogicThread;
import com.evvilix.db.Select_DB;
import com.evvilix.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Plays the phone for the start and the tests: storage mounted, the server stand-in up, the main looper run. */
public final class Phone {

	private Phone() {
	}

	public static void on() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The main screen hosts its tabs with LocalActivityManager, whose launch asks about the SDK sandbox.
		FeatureFlags flags = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", Proxy.newProxyInstance(
				FeatureFlags.class.getClassLoader(), new Class<?>[] { FeatureFlags.class },
				(proxy, method, args) -> method.getName().equals("sandboxActivitySdkBasedContext") ? false
						: method.invoke(flags, args)));
		StubServer.start();
	}

	/** The database and picture folders of a first launch, as LoginAct sets them up (its arg1 3). */
	public static void database() {
		DB_SDcard sd = new DB_SDcard();
		sd.updateFile();
		sd.setImg();
		sd.setDB(Constant.CTX);
	}

	/** The phone's connection, up, of the given ConnectivityManager type. */
	public static void network(int type) {
		Context ctx = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
						NetworkInfo.State.CONNECTED));
	}

	/** A tag of the logged-out user, added as AddTagAct adds it (LogicThread 0); returns its id. */
	public static String tag(String name) {
		TagInfo tag = new TagInfo();
		tag.setValue(name);
		tag.setUser("-1");
		tag.setTag_id("0");
		tag.setStatus("1");
		new LogicThread(null, 0, false, new ArrayList<Object>(Arrays.asList(tag))).run();
		return new Select_DB().getTag("select * from label where TB_VALUE = '" + name + "'").get(0).getId();
	}

	public static void off() {
		StubServer.stop();
	}

	/** Runs the main looper until the condition holds or 20 s pass. */
	public static boolean until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return true;
	}

	/** Waits for the app to start an activity, then starts it the way the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Class<T> type) {
		Intent[] started = new Intent[1];
		until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& started[0].getComponent().getClassName().equals(type.getName()));
		if (started[0] == null || !started[0].getComponent().getClassName().equals(type.getName()))
			throw new AssertionError("not started: " + type.getSimpleName());
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}
}
