package com.landicorp.pbocengine.parameter;

import java.util.ArrayList;
import java.util.List;

public class BaseParameterManager<T> {
    protected final List<T> parameters = new ArrayList<>();

    public void add(T parameter) {
        parameters.add(parameter);
    }

    public T getByIndex(int index) {
        return index >= 0 && index < parameters.size() ? parameters.get(index) : null;
    }

    public void traverse(EachHandler<T> handler) {
        for (T parameter : new ArrayList<>(parameters)) {
            if (!handler.onEach(parameter)) {
                break;
            }
        }
    }

    public interface EachHandler<T> {
        boolean onEach(T parameter);
    }
}
