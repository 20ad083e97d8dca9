/*
 * Reposts itself on slider.handler each time it runs, advancing slider's pager only while
 * autoPlaying is set.
 */
package com.youzan.cashier.core.widget.slider;

class SliderAutoPlayTask implements Runnable {

    SliderView slider;

    @Override
    public void run() {
        if (slider.autoPlaying) {
            // With pageCount 3, page 3 moves to 4, the copy of the first image; 4 wraps to 1.
            slider.currentPage = (slider.currentPage % (slider.pageCount + 1)) + 1;
            slider.pager.setCurrentItem(slider.currentPage);
            slider.handler.postDelayed(slider.autoPlayTask, slider.delay);
        } else {
            slider.handler.postDelayed(slider.autoPlayTask, slider.delay);
        }

    }

}
