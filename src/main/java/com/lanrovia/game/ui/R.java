package com.lanrovia.game.ui;

/** Resource IDs for the ui package; it declares none. */
public final class R {
  private R() {}
}
