// Stand-in for the old AdMob SDK's ad interface.
package com.google.ads;

public interface Ad {
}
