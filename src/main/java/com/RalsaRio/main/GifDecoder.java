package com.RalsaRio.main;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GifDecoder {
    protected int status;

    protected BufferedInputStream input;
    protected int width; // full image width
    protected int height; // full image height
    protected int frameCount; // frames read from current file
    protected ArrayList frames;

    
    protected Bitmap lastBitmap;
    protected int[] currentPixels;
    protected int[] globalColorTable; // RGB -- BE
    protected int[] localColorTable; // RGB -- BE
    protected int[] activeColorTable; // RGB -- BE



    protected Bitmap canvasBitmap;

    private int[] restorePixels; // canvas state before the last frame drawn by getFrame



    protected int loopCount = 1; // iterations; 0 = repeat forever

    protected boolean hasGlobalColorTable;
    protected int globalColorTableSize;
    protected int backgroundIndex;
    protected int backgroundColor;
    protected int lastBackgroundColor;
    protected int pixelAspect; // amount to stretch/shrink pixels

    protected int transparentIndex;

    protected boolean hasLocalColorTable;
    
    protected boolean interlaced; // line disordering
    protected int localColorTableSize;
    protected int frameX, frameY;
    protected int frameWidth, frameHeight;
    protected Rect frameRect;
    protected byte[] block = new byte[256]; // current data block
    protected int blockSize = 0; // block size

    // last graphic control extension info
    protected int disposalMethod = 0;
    protected int lastDisposalMethod = 0;
    protected boolean hasTransparency = false;
    protected int delay = 0; // delay in milliseconds

    protected int[] bitmapToPixels(Bitmap bitmap) {
        int[] pixelData = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixelData, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixelData;
    }

    protected byte[] pixels; // current frame pixels
    protected short[] prefixes;
    protected byte[] suffixes;
    protected byte[] pixelStack;


    
    public int getFrameCount() {
        return frameCount;
    }

    public int read(InputStream is) {
        resetState();
        BufferedInputStream bufferedInputStream;
        if (is != null) {
            if (!(is instanceof BufferedInputStream)) {
                bufferedInputStream = new BufferedInputStream(is);
            }
            else {
                bufferedInputStream = (BufferedInputStream)is;
            }
            
            input = bufferedInputStream;
            readHeader();
            if (!hasError()) {
                readContents();
                if (frameCount < 0) {
                    status = 1;
                }
            }
        }
        else {
            status = 2;
            bufferedInputStream = null;
        }
        try {
            if (bufferedInputStream != null) {
                bufferedInputStream.close();
            }
        }
        catch (IOException ex) {}

        return status;
    }
    
    public int[] getFrame(final int n) {
        if (n < 0 && n >= this.frameCount - 1) {
            return null;
        }
        final GifFrame nextFrame = (GifFrame) this.frames.get(n);
        if (this.currentPixels == null) {
            this.currentPixels = this.bitmapToPixels(this.canvasBitmap);
        }
        // disposal "restore to previous": start again from the frame before the previous one
        if (nextFrame.disposalMethod > 1 && nextFrame.disposalMethod != 0  && nextFrame.disposalMethod == 0x3) {
            if (n >= 2 && this.restorePixels != null) {
                System.arraycopy(this.restorePixels, 0, this.currentPixels, 0, this.currentPixels.length);
            }
            else {
                this.currentPixels = this.bitmapToPixels(this.canvasBitmap);
            }
        }
        this.restorePixels = this.currentPixels.clone();
        int i = 0;
        int pass = 1;
        int inc = 8;
        for (int iline = 0; i < nextFrame.height; ++i) {
            int line = i;

            if (nextFrame.interlaced) {
                if (iline >= nextFrame.height) {
                    ++pass;
                    switch (pass) {
                        case 2: {
                            iline = 4;
                            break;
                        }
                        case 3: {
                            iline = 2;
                            inc = 4;
                            break;
                        }
                        case 4: {
                            iline = 1;
                            inc = 2;
                            break;
                        }
                    }
                }
                line = iline;
                iline += inc;
            }
            line += nextFrame.y;
            if (line < this.height) {
                final int k = this.width * line;
                int dx = k + nextFrame.x;
                int dlim = dx + nextFrame.width;
                if (k + this.width < dlim) {
                    dlim = k + this.width;
                }
                int sx = i * nextFrame.width;
                while (dx < dlim) {
                    final int index = nextFrame.pixels[sx++] & 0xFF;
                    final int c = nextFrame.colors[index];
                    if (c != 0) {
                        this.currentPixels[dx]  = c;
                    }
                    ++dx;
                }
            }
        }
        return this.currentPixels;
    }
    
    public int getWidth() {
        return this.width;
    }
    
    public int getDelay(final int n) {
        this.delay = -1;
        if (n >= 0 && n < this.frameCount) {
            this.delay = ((GifFrame) this.frames.get(n)).delay;
        }
        return this.delay;
    }

    public int getHeight() {
        return this.height;
    }

    protected int[] readColorTable(int ncolors) {
        int nbytes = 3 * ncolors;
        int[] tab = null;
        byte[] c = new byte[nbytes];
        int n = 0;
        try {
            n = input.read(c);
        } catch (IOException e) {
        }
        if (n < nbytes) {
            status = 1;
        } else {
            tab = new int[256]; // max size to avoid bounds checks
            int i = 0;
            int j = 0;
            while (i < ncolors) {
                int r = ((int) c[j++]) & 0xff;
                int g = ((int) c[j++]) & 0xff;
                int b = ((int) c[j++]) & 0xff;
                tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return tab;
    }

    protected void decodeImageData() {
        int NullCode = -1;
        int npix = frameWidth * frameHeight;
        int available, clear, code_mask, code_size, end_of_information, in_code, old_code, bits, code, count, i, datum, data_size, first, top, bi, pi;
        if ((pixels == null) || (pixels.length < npix)) {
            pixels = new byte[npix]; // allocate new pixel array
        }
        if (prefixes == null) {
            prefixes = new short[4096];
        }
        if (suffixes == null) {
            suffixes = new byte[4096];
        }
        if (pixelStack == null) {
            pixelStack = new byte[4097];
        }
        // Initialize GIF data stream decoder.
        data_size = readByte();
        if (data_size < 0 || data_size > 11) {
            status = 1;
            return;
        }
        clear = 1 << data_size;
        end_of_information = clear + 1;
        available = clear + 2;
        old_code = NullCode;
        code_size = data_size + 1;
        code_mask = (1 << code_size) - 1;
        for (code = 0; code < clear; code++) {
            prefixes[code] = 0;
            suffixes[code] = (byte) code;
        }
        // Decode GIF pixel stream.
        datum = bits = count = first = top = pi = bi = 0;
        for (i = 0; i < npix;) {
            if (top == 0) {
                if (bits < code_size) {
                    // Load bytes until there are enough bits for a code.
                    if (count == 0) {
                        // Read a new data block.
                        count = readBlock();
                        if (count <= 0) {
                            break;
                        }
                        bi = 0;
                    }
                    datum += (((int) block[bi]) & 0xff) << bits;
                    bits += 8;
                    bi++;
                    count--;
                    continue;
                }
                // Get the next code.
                code = datum & code_mask;
                datum >>= code_size;
                bits -= code_size;
                // Interpret the code
                if ((code > available) || (code == end_of_information)) {
                    break;
                }
                if (code == clear) {
                    // Reset decoder.
                    code_size = data_size + 1;
                    code_mask = (1 << code_size) - 1;
                    available = clear + 2;
                    old_code = NullCode;
                    continue;
                }
                if (old_code == NullCode) {
                    pixelStack[top++] = suffixes[code];
                    old_code = code;
                    first = code;
                    continue;
                }
                in_code = code;
                if (code == available) {
                    pixelStack[top++] = (byte) first;
                    code = old_code;
                }
                while (code > clear && top < pixelStack.length - 1) {
                    pixelStack[top++] = suffixes[code];
                    code = prefixes[code];
                }
                first = ((int) suffixes[code]) & 0xff;
                // Add a new string to the string table,
                if (available >= 4096) {
                    break;
                }
                pixelStack[top++] = (byte) first;
                prefixes[available] = (short) old_code;
                suffixes[available] = (byte) first;
                available++;
                if (((available & code_mask) == 0) && (available < 4096)) {
                    code_size++;
                    code_mask += available;
                }
                old_code = in_code;
            }
            // Pop a pixel off the pixel stack.
            top--;
            pixels[pi++] = pixelStack[top];
            i++;
        }
        for (i = pi; i < npix; i++) {
            pixels[i] = 0; // clear missing pixels
        }
    }
    
    protected boolean hasError() {
        return status != 0;
    }

    protected void resetState() {
        status = 0;
        for (int i = 0; i < frameCount; i++)
        {
            GifFrame frame = (GifFrame)frames.get(i);
            frame.colors = null;
            frame.pixels = null;
        }
        frameCount = 0;
        frames = new ArrayList();
        globalColorTable = null;
        localColorTable = null;
        currentPixels = null;
        restorePixels = null;
        pixels = null;
        prefixes = null;
        suffixes = null;
        pixelStack = null;
        if (canvasBitmap != null) {
            canvasBitmap.recycle();
            canvasBitmap = null;
        }
        System.gc();
    }

    protected int readByte() {
        int curByte = 0;
        try {
            curByte = input.read();
        } catch (IOException e) {
            status = 1;
        }
        return curByte;
    }

    protected int readBlock() {
        blockSize = readByte();
        int n = 0;
        if (blockSize > 0) {
            try {
                int count = 0;
                while (n < blockSize) {
                    count = input.read(block, n, blockSize - n);
                    if (count == -1) {
                        break;
                    }
                    n += count;
                }
            } catch (IOException e) {
            }
            if (n < blockSize) {
                status = 1;
            }
        }
        return n;
    }

    protected void readContents() {
        boolean done = false;
        while (!(done | hasError())) {
            int code = readByte();
            switch (code) {
            case 0x2C: // image separator
                readImage();
                break;
            case 0x21: // extension
                code = readByte();
                switch (code) {
                case 0xf9: // graphics control extension
                    readGraphicControl();
                    break;

                case 0xff: // application extension
                    readBlock();
                    String app = "";
                    for (int i = 0; i < 11; i++) {
                        app += ((char) block[i]);
                    }
                    if (app.equals("NETSCAPE2.0")) {
                        readNetscapeExtension();
                    } else
                        skipBlocks(); // don't care
                    break;
                default: // uninteresting extension
                    skipBlocks();
                }
                break;

            case 0x3b: // terminator
                done = true;
                break;

            case 0x00: // bad byte, but keep going and see what happens
                break;
            default:
                status = 1;
            }
        }
    }
    
    protected void readGraphicControl() {
        readByte(); // block size
        int packed = readByte(); // packed fields
        disposalMethod = (packed & 0x1c) >> 2;
        if (disposalMethod == 0) {
            disposalMethod = 1; // elect to keep old image if discretionary
        }
        hasTransparency = (packed & 1) != 0;
        delay = readShort() * 10; // delay in milliseconds
        transparentIndex = readByte(); // transparent color index
        readByte(); // block terminator
    }

    protected void readHeader() {
        String id = "";
        for (int i = 0; i < 6; i++) {
            id += (char) readByte();
        }
        System.out.println("GIF >> " + id);
        if (!id.startsWith("GIF")) {
            status = 1;
            return;
        }
        readLogicalScreen();
        if (hasGlobalColorTable && !hasError()) {
            globalColorTable = readColorTable(globalColorTableSize);
            if (globalColorTable != null && backgroundIndex >= 0) {
                backgroundColor = globalColorTable[backgroundIndex];
            }
        }
    }

    protected void readImage() {
        frameX = readShort(); // (sub)image position & size
        frameY = readShort();
        frameWidth = readShort();
        frameHeight = readShort();
        if (frameX < 0 || frameY < 0 || frameWidth < 0 || frameHeight < 0
                || (long) frameWidth * frameHeight > (long) width * height) {
            status = 1;
            return;
        }
        int packed = readByte();
        hasLocalColorTable = (packed & 0x80) != 0; // 1 - local color table
        // 2 - interlace - ; local=0, global=1
        interlaced = (packed & 0x40) != 0;
        // 3 - sorted
        // 4-5 - reserved
        localColorTableSize = 2 << (packed & 7); // 6-8 - local color table
        if (hasLocalColorTable) {
            localColorTable = readColorTable(localColorTableSize);
            activeColorTable = localColorTable;
        } else {
            activeColorTable = globalColorTable;
            if (backgroundIndex == transparentIndex) {
                backgroundColor = 0;
            }
        }
        if (activeColorTable == null) {
            status = 1;
        }
        if (hasError()) {
            return;
        }
        int save = 0;
        boolean replaceTransparent = hasTransparency && transparentIndex >= 0
                && transparentIndex < activeColorTable.length;
        if (replaceTransparent) {
            save = activeColorTable[transparentIndex];
            activeColorTable[transparentIndex] = 0;
        }
        decodeImageData(); // decode pixel data
        skipBlocks();
        if (!hasError()) {
            frameCount++;
            // create new image to receive frame data
            frames.add(new GifFrame(pixels, delay, frameX, frameY,
                    frameWidth, frameHeight, activeColorTable, interlaced,
                    hasTransparency, transparentIndex, lastDisposalMethod, lastBackgroundColor));
            if (replaceTransparent)
                activeColorTable[transparentIndex] = save;
            setupFrame();
        }
    }
    
    protected void readLogicalScreen() {
        width = readShort(); // logical screen size
        height = readShort();
        if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE) {
            status = 1;
            return;
        }
        canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int packed = readByte();
        hasGlobalColorTable = (packed & 0x80) != 0; // 1 : global color table flag
        // 2-4 : color resolution
        // 5 : gct sort flag
        globalColorTableSize = 2 << (packed & 7); // 6-8 : gct size
        backgroundIndex = readByte(); // background color index
        pixelAspect = readByte(); // pixel aspect ratio
    }

    protected void readNetscapeExtension() {
        int count = 0;
        do {
            readBlock();
            if (block[0] == 1) {
                count = ((int) block[1]) & 0xff | ((int) block[2] << 8)
                        & 0xff00;
                loopCount = count;
            }
        } while ((blockSize > 0) && !hasError());
    }

    protected int readShort() {
        return readByte() | (readByte() << 8);
    }

    protected void setupFrame() {
        lastDisposalMethod = disposalMethod;
        frameRect = new Rect(frameX, frameY, frameX + frameWidth, frameY
                + frameHeight);
        lastBitmap = canvasBitmap;
        lastBackgroundColor = backgroundColor;

        // reset defaults
        disposalMethod = 0;
        hasTransparency = false;
        delay = 0;
        localColorTable = null;
    }

    /**
     * Skips variable length blocks up to and including next zero length block.
     */
    protected void skipBlocks() {
        do {
            readBlock();
        } while ((blockSize > 0) && !hasError());
    }
}
