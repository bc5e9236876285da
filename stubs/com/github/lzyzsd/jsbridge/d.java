// Stand-in for the JS bridge's short-named callback type that WinningResultDialog keeps: CallBackFunction is one; it has no members of its own.
package com.github.lzyzsd.jsbridge;

public interface d {
}
