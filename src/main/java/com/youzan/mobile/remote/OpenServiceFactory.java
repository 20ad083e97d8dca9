/*
 * Has no members, so it creates no services.
 */
package com.youzan.mobile.remote;

public class OpenServiceFactory {

}
