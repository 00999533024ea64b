/*
 * Stand-in for the image slider library's DescriptionAnimation (the description's slide-in when a slide shows);
 * SliderLayout's stand-in keeps it but does not animate.
 */
package com.daimajia.slider.library.Animations;

public class DescriptionAnimation {
}
