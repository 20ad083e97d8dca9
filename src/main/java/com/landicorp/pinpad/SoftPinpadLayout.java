/*
 * Holds 16 PinButtonLayout slots.
 */
package com.landicorp.pinpad;

public class SoftPinpadLayout 
{
   public PinButtonLayout buttons[] = new PinButtonLayout[16];

   {
	   // The instance initializer fills every slot, so no element is null after construction.
	   for(int i=0; i<buttons.length; i++)
	   {
		   buttons[i] = new PinButtonLayout();
	   }
   }

   public static class PinButtonLayout
   {
   }

}
