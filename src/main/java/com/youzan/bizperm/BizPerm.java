/*
 * Applies permission results to the annotated View fields of an object by reflection.
 * applyPermChecks scans the fields declared on the target's own class and reads the id array of
 * each CheckForEnable or CheckForVisible annotation. It asks the PermVerifier singleton whether
 * those ids pass, then enables or disables the view, or shows it or sets it GONE. The fields must
 * already hold their views, and PermVerifier.init must have run first: getInstance throws
 * IllegalStateException otherwise, and only IllegalAccessException is caught here.
 */
package com.youzan.bizperm;

import android.support.annotation.NonNull;
import android.view.View;

import com.youzan.bizperm.annotations.CheckForEnable;
import com.youzan.bizperm.annotations.CheckForVisible;

import java.lang.reflect.Field;

/**
 * 控件权限检查
 */
public class BizPerm {

    /**
     * 应用控件权限检查：Visible / Enabled
     *
     * @param target 待检查对象
     */
    public static void applyPermChecks(@NonNull Object target) {
        Class<?> targetClass = target.getClass();
        // getDeclaredFields omits inherited fields, so annotated views declared in a superclass
        // are not touched.
        Field[] fields = targetClass.getDeclaredFields();

        for (Field field : fields) {
            try {
                // A field that carries both annotations gets only the enable check, because of the
                // else-if.
                if (field.isAnnotationPresent(CheckForEnable.class)) {
                    // Lets private fields be read; without it field.get throws
                    // IllegalAccessException.
                    field.setAccessible(true);

                    CheckForEnable enable = field.getAnnotation(CheckForEnable.class);
                    Object targetField = field.get(target);
                    applyEnable(targetField, enable);
                } else if (field.isAnnotationPresent(CheckForVisible.class)) {
                    field.setAccessible(true);

                    CheckForVisible visible = field.getAnnotation(CheckForVisible.class);
                    Object targetField = field.get(target);
                    applyVisible(targetField, visible);
                }

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private static void applyEnable(Object target, CheckForEnable enable) {
        long[] requiredPermissions = enable.value();
        boolean hasPermissions = PermVerifier.getInstance().hasPermissions(requiredPermissions);

        // The permission lookup above runs even when the field is null or not a View; such fields
        // are then left as they are.
        if (target != null && target instanceof View) {
            (((View) target)).setEnabled(hasPermissions);
        }
    }

    private static void applyVisible(Object target, CheckForVisible visible) {
        long[] requiredPermissions = visible.value();
        boolean hasPermissions = PermVerifier.getInstance().hasPermissions(requiredPermissions);

        // Refused views use GONE rather than INVISIBLE, so they take no layout space.
        if (target != null && target instanceof View) {
            ((View) target).setVisibility(hasPermissions ? View.VISIBLE : View.GONE);
        }
    }
}
