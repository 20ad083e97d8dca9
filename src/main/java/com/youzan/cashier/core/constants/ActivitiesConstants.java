package com.youzan.cashier.core.constants;

/**
 * Activities constants
 */

public interface ActivitiesConstants {

}
