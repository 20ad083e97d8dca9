/*
 * Plain holder for one setting row: its type and id, label, whether the user may edit it, and an
 * option list; the view rows read these public fields directly.
 */
package com.talrivio.kivvi.pay.sdk.bean;

public class SettingItem {
    public String settingType ;
    public String settingId ;
    public String label ;
    public boolean editable ;
    public String[] options ;
}
