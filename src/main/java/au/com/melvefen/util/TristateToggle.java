package au.com.melvefen.util;

public class TristateToggle {

  /** The current state of the toggle. **/
  private volatile Boolean state;

  /**
   * Sets the current state of the toggle to the specified value.
   *
   * @param newState
   *            the new state of the toggle
   */
  public void setState(Boolean newState) {
    state = newState;
  }

  /**
   * Rolls the toggle's state to the specified state.
   *
   * @param desiredState
   *            the desired state
   */
  public void rollToState(Boolean desiredState) {
    // Each toggle moves one step along null, TRUE, FALSE, so any target is reached within two
    // passes. The null checks keep equals off a null state.
    while ((state == null && desiredState != null) || (state != null && !state.equals(desiredState))) {
      toggleState();
    }
  }

  /**
   * Toggles the state of the toggle.
   */
  public void toggleState() {
    // The cycle order is null, then TRUE, then FALSE, then back to null.
    if (state == null) {
      state = Boolean.TRUE;
    } else {
      if (Boolean.TRUE.equals(state)) {
        state = Boolean.FALSE;
      } else {
        state = null;
      }
    }
  }

  /**
   * Retrieve the current state of the toggle.
   *
   * @return the current state
   */
  public Boolean getState() {
    return state;
  }

}
