/*
 * Carries one public avatarIcon string, assigned after construction.
 */
package com.youzan.cashier.core.rxbus.event;

public class AvatarIconEntity {
    public String avatarIcon;
}
