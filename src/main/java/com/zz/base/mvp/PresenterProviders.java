/*
 * Built once per activity or fragment by inject. It reads the CreatePresenter annotation on the
 * object's runtime class, creates each named presenter through its no-argument constructor, and
 * then fills annotated fields of the class and every superclass below Object. The same list then
 * serves PresenterDispatch for lifecycle calls and getPresenter for index lookup.
 */
package com.zz.base.mvp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates the presenters that {@link CreatePresenter} names on a view class and fills its
 * {@link PresenterVariable} fields with them.
 */
public class PresenterProviders {

    private final List<BasePresenter> mPresenters = new ArrayList<>();

    private PresenterProviders(Object view) {
        // CreatePresenter is not marked inherited, so an annotation on a superclass is not seen
        // here.
        CreatePresenter create = view.getClass().getAnnotation(CreatePresenter.class);
        if (create != null) {
            for (Class<? extends BasePresenter<?>> clazz : create.presenter()) {
                try {
                    mPresenters.add(clazz.newInstance());
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException("cannot create " + clazz.getName(), e);
                }
            }
        }
        for (Class<?> c = view.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getAnnotation(PresenterVariable.class) == null) {
                    continue;
                }
                // A field takes the first presenter, in annotation order, whose class fits the
                // field's type, so a field typed as a shared supertype gets the earliest match.
                for (BasePresenter presenter : mPresenters) {
                    if (field.getType().isInstance(presenter)) {
                        try {
                            field.setAccessible(true);
                            field.set(view, presenter);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException("cannot inject " + field.getName(), e);
                        }
                        break;
                    }
                }
            }
        }
    }

    public static PresenterProviders inject(Object activityOrFragment) {
        return new PresenterProviders(activityOrFragment);
    }

    @SuppressWarnings("unchecked")
    public <P extends BasePresenter> P getPresenter(int index) {
        // An index past the list gives null, as does any index when the class has no annotation.
        return index < mPresenters.size() ? (P) mPresenters.get(index) : null;
    }

    List<BasePresenter> getPresenters() {
        return mPresenters;
    }
}
