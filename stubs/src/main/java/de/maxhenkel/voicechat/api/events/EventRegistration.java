// Simple Voice Chat API stand-in: handlers by event type.
package de.maxhenkel.voicechat.api.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class EventRegistration {

    private final Map<Class<?>, List<Consumer<Object>>> handlers = new HashMap<>();

    public <T> void registerEvent(Class<T> type, Consumer<T> handler) {
        handlers.computeIfAbsent(type, t -> new ArrayList<>()).add(e -> handler.accept(type.cast(e)));
    }

    public void fire(Object event) {
        // Handlers are found by the event's exact class only, so one registered for a supertype
        // never runs.
        handlers.getOrDefault(event.getClass(), List.of()).forEach(handler -> handler.accept(event));
    }
}
