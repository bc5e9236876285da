// Stand-in for the AnyThink ad SDK splash "eye" ad handed to the dismiss callback; the stand-in
// splash has none and passes null.
package com.anythink.c.b;

public interface h {
}
