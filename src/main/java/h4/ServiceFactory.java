package h4;

import http.HttpManager;

/** Makes Retrofit services on HttpManager's client, so they share its server setting. */
public class ServiceFactory {
    public static Object create(Class<?> service) {
        return HttpManager.getInstance().create(service);
    }
}
