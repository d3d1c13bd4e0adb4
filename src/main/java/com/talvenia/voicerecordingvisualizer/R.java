package com.talvenia.voicerecordingvisualizer;

public final class R {
	public static final class anim {
		public static final int anim_wave=0x7f01000c;
	}
	public static final class attr {
		public static final int numColumns=0x7f0301ca;
		public static final int renderColor=0x7f03020d;
		public static final int renderRange=0x7f03020e;
		public static final int renderType=0x7f03020f;
	}
	public static final class dimen {
		public static final int spacing_large=0x7f0600fc;
		public static final int spacing_medium=0x7f0600fd;
		public static final int spacing_small=0x7f0600fe;
		public static final int spacing_xlarge=0x7f0600ff;
		public static final int spacing_xsmall=0x7f060100;
	}
	public static final class id {
		public static final int bar=0x7f08003e;
		public static final int both=0x7f080044;
		public static final int bottom=0x7f080045;
		public static final int fade=0x7f080093;
		public static final int pixel=0x7f080140;
		public static final int top=0x7f08019d;
	}
	public static final class styleable {
		public static final int[] visualizerView={
			0x7f0301ca, 0x7f03020d, 0x7f03020e, 0x7f03020f
		};
		public static final int visualizerView_numColumns=0;
		public static final int visualizerView_renderColor=1;
		public static final int visualizerView_renderRange=2;
		public static final int visualizerView_renderType=3;
	}
}
