/*
 * Plain data holders describing a video capture capability: a frame width and height plus a list
 * of frame-interval ranges, each pairing a list of media formats with a begin/end time range and a
 * step. Equality nests downward: VideoCapability compares its ranges list, which compares each
 * VideoFrameIntervalRange, which in turn compares its TimeRange. The nested classes are inner
 * (non-static), so each instance must be created through an enclosing instance.
 */
package com.mibevo.MibevoClient.Device;

import com.mibevo.MibevoClient.Endpoint.MediaFormat;

import java.util.ArrayList;

public class VideoCapability {

    public class VideoFrameIntervalRange {

        public ArrayList<MediaFormat> formats;

        public TimeRange range;

        public long step;


        public class TimeRange {
            public long begin;

            public long end;

            public boolean equals(Object object) {
                if (object instanceof TimeRange) {
                    // compare the Timerange
                    TimeRange timeRange = (TimeRange)object;
                    if (begin == timeRange.begin &&
                        end == timeRange.end) {
                        return true;
                    } else {
                        return false;
                    }
                }

                return false;
            }
        }


        public boolean equals(Object object) {
            if (object instanceof VideoFrameIntervalRange) {
                // compare the VideoFrameIntervalRange
                VideoFrameIntervalRange frameIntervalRange = (VideoFrameIntervalRange)object;
                // List equality is element-wise and order-sensitive, so the same formats in
                // another order compare unequal. A null formats or range on this object throws
                // NullPointerException.
                if (formats.equals(frameIntervalRange.formats) &&
                    range.equals(frameIntervalRange.range) &&
                    step == frameIntervalRange.step) {
                    return true;
                } else {
                    return false;
                }
            }

            return false;
        }
    }

    public ArrayList<VideoFrameIntervalRange> ranges;

    public long width;

    public long height;

    public boolean equals(Object object) {
        if (object instanceof VideoCapability) {
            //compare the VideoCapability
            VideoCapability videoCapability = (VideoCapability)object;
            if (height == videoCapability.height &&
                    ranges.equals(videoCapability.ranges) &&
                    width == videoCapability.width) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }
}
