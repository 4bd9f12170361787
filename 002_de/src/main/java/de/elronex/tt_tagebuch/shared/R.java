package de.elronex.tt_tagebuch.shared;

public final class R {
    private R() {}
}
