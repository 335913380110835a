package com.prileria.android.events;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A Listener that passes on only the events of type T, as given by the subclass declaration
 * (e.g. new FilteredListener&lt;LoginEvent&gt;() {...}). When T cannot be read from the
 * declaration, every event is passed on.
 */
public abstract class FilteredListener<T extends Event> implements Listener {

	private final Class<?> mEventType;

	protected FilteredListener() {
		mEventType = resolveEventType(getClass());
	}

	protected abstract void handleTypedEvent(T event);

	@SuppressWarnings("unchecked")
	@Override
	public void handle(Event event) {
		if (event != null && mEventType.isInstance(event))
			handleTypedEvent((T) event);
	}

	private static Class<?> resolveEventType(Class<?> cls) {
		while (cls != null && cls.getSuperclass() != FilteredListener.class)
			cls = cls.getSuperclass();
		if (cls != null) {
			Type type = cls.getGenericSuperclass();
			if (type instanceof ParameterizedType) {
				Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
				if (arg instanceof ParameterizedType)
					arg = ((ParameterizedType) arg).getRawType();
				if (arg instanceof Class)
					return (Class<?>) arg;
			}
		}
		return Event.class;
	}
}
