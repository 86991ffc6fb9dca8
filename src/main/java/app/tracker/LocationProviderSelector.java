/*
 * Picks one location provider from those whose factories report they are available on the device.
 * The map is built once in the constructor; each getProvider call walks the static priority list
 * and falls back to the ANDROID entry.
 */
package app.tracker;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocationProviderSelector {
	/**
	 * Holds only GOOGLE_PLAY_SERVICES, so that provider wins whenever it was created.
	 */
	private static final List providerPriority;

	private Map providers;

	public LocationProviderSelector(Context context) {
		initProviders(context);
	}

	private void initProviders(Context context) {
		providers = new HashMap();
		for (Map.Entry e: (Set<Map.Entry>)createProviders().entrySet()) {
			ProviderFactory mgr = (ProviderFactory)e.getValue();
			// Factories that are not available are skipped, so the map may lack either key.
			if (mgr.isAvailable()) {
				LocationProvider p = mgr.create(context);
				providers.put(e.getKey(), p);
			}
		}
	}

	private LocationProvider pickProvider() {
		// Fallback when no priority type is present; it is null if the ANDROID factory was also
		// unavailable.
		LocationProvider defProvider = (LocationProvider)providers.get(LocationProvider.ProviderType.ANDROID);
		for (Object p: providerPriority) {
			LocationProvider provider = (LocationProvider)providers.get(p);
			if (provider != null) {
				return provider;
			}
		}
		return defProvider;
	}

	static {
		List arrayList = new ArrayList();
		arrayList.add(LocationProvider.ProviderType.GOOGLE_PLAY_SERVICES);
		providerPriority = arrayList;
	}

	private Map createProviders() {
		Map map = new HashMap();
		PlayServicesConfig config = new PlayServicesConfig();
		map.put(LocationProvider.ProviderType.GOOGLE_PLAY_SERVICES, new PlayServicesProvider(config));
		map.put(LocationProvider.ProviderType.ANDROID, new AndroidLocationProvider());
		return map;
	}

	public LocationProvider getProvider() {
		return this.pickProvider();
	}
}
