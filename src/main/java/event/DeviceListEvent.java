package event;

import java.util.Map;

/** Terminals found by the UDP query: terminal code to host address. */
public class DeviceListEvent {
    public final Map<String, String> devices;

    public DeviceListEvent(Map<String, String> devices) {
        this.devices = devices;
    }
}
