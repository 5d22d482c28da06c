// Stand-in for Amazon GameCircle's pop-up positions (com.amazon.ags.api.overlay.PopUpLocation).
package com.amazon.ags.api.overlay;

public enum PopUpLocation {
    TOP_CENTER
}
