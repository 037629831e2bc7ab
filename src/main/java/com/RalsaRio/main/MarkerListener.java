/*
 * Callbacks a MarkerView sends to its listener: shifts by an offset, drags and moves to a time in
 * seconds, focus, release and selection, plus the markersReset and markersCleared events.
 */
package com.RalsaRio.main;

public interface MarkerListener {
    public void markerShiftedLeft(MarkerView markerView, int offset);
    public void markerShiftedRight(MarkerView markerView, int offset);
    public void markerDragged(MarkerView markerView, float seconds);
    public void markerMoved(MarkerView markerView, float seconds);
    public void markerFocused(MarkerView markerView);
    
    public void markerReleased(MarkerView markerView);
    public void markerSelected(MarkerView markerView);
    
    public void markersReset();
    public void markersCleared();
}
