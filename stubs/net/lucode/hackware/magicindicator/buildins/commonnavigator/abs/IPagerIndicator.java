// Stand-in for MagicIndicator (the drawn marker under the selected title): only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** Every adapter here returns null for it, marking the selection in its own title views instead. */
public interface IPagerIndicator {
}
