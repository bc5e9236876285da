/*
 * Empty class with no members or behaviour.
 */
package com.velvivia.zmvideoedit.placeholder;

public class Reserved
{
}
