package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Decodes a GIF from a stream into one full-size Image per frame, each composed over the previous
 * frame according to its disposal method.
 */
final class GifDecoder
{
  // File read status: No errors.
  private static final int STATUS_OK               = 0;

  // File read status: Error decoding file (may be partially decoded)
  private static final int STATUS_FORMAT_ERROR     = 1;

  // File read status: Unable to open source.
  private static final int STATUS_OPEN_ERROR       = 2;

  private DataInputStream input;
  private int             status;
  private int             width;                                                               // full image width
  private int             height;                                                              // full image height
  private boolean         hasGlobalTable;                                                               // global color table used
  private int             globalTableSize;                                                               // size of global color table
  private int[]           globalColorTable;                                                        // global color table
  private int[]           localColorTable;                                                         // local color table
  private int[]           activeColorTable;                                                        // active color table
  private int             backgroundIndex;                                                               // background color index
  private int             backgroundColor;                                                         // background color
  private int             lastBackgroundColor;                                                     // previous bg color
  private boolean         hasLocalTable;                                                               // local color table flag
  private boolean         interlaced;                                                               // interlace flag
  private int             localTableSize;                                                               // size of local color table
  private int             frameX;                                                               // current frame location
  private int             frameY;
  private int             frameWidth;                                                               // current frame dimensions
  private int             frameHeight;
  private int             prevX;                                                               // previous frame location
  private int             prevY;
  private int             prevWidth;                                                               // previous frame dimensions
  private int             prevHeight;

  // temporary variables used for decoding
  private byte[]          blockBuffer = new byte[256];
  private int             blockSize   = 0;
  private int             disposalMethod    = 0;
  private int             prevDisposal    = 0;
  private boolean         hasTransparency   = false;
  private int             delay       = 0;
  private int             transparentIndex;

  private static Image     currentImage;
  private static Image     previousImage;

  // reusable data used in LZW decoding
  private short[]         prefixTable;
  private byte[]          suffixTable;
  private byte[]          pixelStack;
  private byte[]          indexBuffer;
  private int[]           pixels;
  private int[]           previousPixels;
  private Vector          frames;
  private int             frameCount;

 /*
  * *********************************************************************************************************************************
  * public methods
  * **********************************************************************************************************************************
  */

 protected final int getDelay(int n)
 {
  delay = -1;
  if( (n >= 0) && (n < frameCount) )
  {
   // The value returned is whatever ImageSlot stored as index, or -1 when n is out of range.
   delay = ((ImageSlot)(frames.elementAt(n))).index;
  }
  return delay;
 }

 protected final int getFrameCount()
 {
  return frameCount;
 }

 protected final Image getFirstFrame()
 {
  return getFrame(0);
 }
 // builds the full image of the current frame from the decoded indices

private void composeFrame()
{
	try
	{
		pixels =  new int[this.width * this.height];
		currentImage.getRGB(pixels, 0,this.width,0,0,this.width,this.height);
	} 
	catch (Exception e1){}
	// redraw overlapping frames
	if (prevDisposal > 0){
		// Only disposal 3 picks a different base. Disposals 1 and 2 keep previousImage, which is
		// the last composed frame.
		switch (prevDisposal){
		case 3: // restore to previous frame
			// This runs after frameCount was incremented but before the new frame is stored. So
			// with frameCount 3, n is 1 and the base is frame 0, the one before the previous.
			int n = frameCount - 2;
			if (n > 0){
				previousImage = getFrame(n - 1);
			}else{
				previousImage = null;
			}
			break;
		}
		// copy pixels
		if (previousImage != null) {
			
			try
			{
				previousPixels =  new int[this.width * this.height];
				previousImage.getRGB(previousPixels, 0,this.width,0,0,this.width,this.height);
			} 
			catch (Exception e1){}
			System.arraycopy(previousPixels, 0, pixels, 0, this.width * this.height);
			// With disposal 2 the previous frame's rectangle is cleared: to 0 when this frame has
			// transparency, otherwise to the background colour saved with that frame.
			if (prevDisposal == 2) {
				// fill last image rect area with background color
				int c = 0;
				if (!hasTransparency) {
					c = this.lastBackgroundColor;
				}	
				// The cleared rectangle is clipped to the image, as drawing clips the frame.
				for (int i = 0; i < prevHeight && prevY + i < this.height; i++) {
					int n1 = (prevY + i) * this.width + prevX;
					int n2 = n1 + prevWidth;
					if ((prevY + i + 1) * this.width < n2) {
						n2 = (prevY + i + 1) * this.width;
					}
					for (int k = n1; k < n2; k++) {
						pixels[k] = c;
					}
				}
			}
		}
	}

	// draw each line in the image strip
	int pass = 1;
	int inc  = 8;
	int ii   = 0;
	for (int i = 0; i < frameHeight; i++){
		int line = i;
		// deinterlace line
		if (interlaced){
			if (ii >= frameHeight){
				pass++;
				switch (pass){
				case 2:
					ii = 4;
					break;
				case 3:
					ii = 2;
					inc = 4;
					break;
				case 4:
					ii = 1;
					inc = 2;
				}
			}
			line = ii;
			ii += inc;
		}
		line += frameY;
		if (line < this.height){
			int k = line * this.width;
			int dx = k + frameX; // start of line in dest
			int dlim = dx + frameWidth; // end of dest line
			// Clips the frame row to the image width so a frame wider than the screen cannot write
			// into the next row.
			if ((k + this.width) < dlim){
				dlim 	= k + this.width; // past dest edge
			}	
			int sx = i * frameWidth; // start of line
			while (dx < dlim) {
				// map color and insert in dest
				int index = ((int) indexBuffer[sx++]) & 0xff;
				int c = activeColorTable[index];
				// A zero entry means transparent. Unused table slots and the transparent index
				// both hold 0, so the underlying pixel is kept.
				if (c != 0){
					pixels[dx] = c;
				}
				dx++;
			}
		}      	  
	}
	// Alpha is ignored here, so every composed pixel is opaque.
	currentImage = Image.createRGBImage(pixels, this.width, this.height,false);
}

  // get the image of the given frame
  protected final Image getFrame(int n){
	  Image im = null;
	  if ((n >= 0) && (n < frameCount)){
	   im = ((ImageSlot)(frames.elementAt(n))).image;
	  }
	  return im;
	 }


 /**
  * Returns a STATUS_ code. The stream is closed on every path where it is non-null, and any
  * earlier frames and the previous file's frame settings are discarded.
  */
 protected final int load(DataInputStream in){
  status     = STATUS_OK;
  frameCount = 0;
  prevDisposal = disposalMethod = 0;
  hasTransparency = false;
  delay = 0;
  previousImage = null;
  frames   = new Vector();
  globalColorTable = null;
  localColorTable = null;
  if (in != null) {
   input = in;
   readHeader();
   if (!hasError()) {
    readFrames();
    if (frameCount < 0) {
     status = STATUS_FORMAT_ERROR;
    }
   }
  }else {
   status = STATUS_OPEN_ERROR;
  }
  try {
   if(in != null){in.close();}
  }catch (IOException e){	   
  }
  return status;
 } 





 /*
  * ***********************************************************************************************************************************
  * private methods
  * ***************************************************************************************************************************************
  */

 private boolean hasError(){
  if(status != STATUS_OK ){return true;}
  else{return false;}
 }

 /**
  * Returns -1 at end of stream and 0 after an IOException. An IOException also flags a format
  * error.
  */
 private int readByte(){
  int currByte = 0;
  try{
   currByte = input.read();
  }
  catch (IOException e){
   status = STATUS_FORMAT_ERROR;
  }
  return currByte;
 }

 // reads next variable length block from input
 // Returns block size in bytes, 0 if no block avaliable
 private int readBlock(){
  blockSize    = readByte();
  int n = 0;
  if(blockSize  > 0){
   try{
	int count;
	while(n < blockSize){
	 count = input.read(blockBuffer, n, blockSize - n);
	 if( count == -1){break;}
	 n += count;
	}
   }catch (IOException e){
   }
   if(n < blockSize){
    status = STATUS_FORMAT_ERROR;  
   }
  }
  return n;
 }

 // Reads color table as 256 rgb colors (r->g->b)
 private int[] readColorTable(int ncolors){
  int n = (ncolors * 3);
  int[] tab = null;
  byte[] c = new byte[n];
  int    i = 0;
  try{
	  while(i < n){
			c[i] = input.readByte();
			         i++;
       }
      }
      catch (IOException e){
      }
      if(i < n){
       status = STATUS_FORMAT_ERROR;
      }else{
       tab = new int[256];
       int    j   = 0;
       int    k   = 0;
       while(j < ncolors){
        int r   = ((int) c[k++]) & 0xff;
        int g   = ((int) c[k++]) & 0xff;
        int b   = ((int) c[k++]) & 0xff;
        tab[j++]     = 0xff000000 | (r << 16) | (g << 8) | b;
       }
      }
      return tab;
     }

     // decodes image data to pixel values and builds global image data
     private void readFrames()
     {
   boolean done = false;
   while(!(done || hasError())){
    // GIF block introducers: 33 is an extension, 44 an image descriptor, 59 the trailer. Any other
    // value ends decoding with a format error.
    int blockCode     = readByte();
    switch (blockCode){
    case 0:
     break;

    case 59:
     done = true;
     break;

    case 33:
     int extCode  = readByte();
     switch (extCode){
     // Graphic control extension. Its settings carry over to every later frame until another one
     // is read.
     case 249:
      readByte();
      int    packed       = readByte();
      disposalMethod       = (0x1c & packed)>>2;
      // Disposal 0 (unspecified) is treated as 1, keeping the previous frame as the base.
      if (disposalMethod==0){disposalMethod=1;}
      hasTransparency = ( (0x01 & packed) != 0);
      // The delay is stored in hundredths of a second and converted to milliseconds: 10 becomes
      // 100.
      delay           = readShort() * 10;
      transparentIndex     = readByte();
      readByte();
      break;
    // Application extension. After its 11-byte identifier, the remaining sub-blocks are skipped up
    // to the zero terminator.
    case 255 :
    	readBlock();
    	 StringBuffer app = 	new StringBuffer();
    	    for (int i=0; i<11; i++)
    	    app.append((char)blockBuffer[i]);
    	    	   
    	    if (app.toString().equals("NETSCAPE2.0"))
    	    {
    	    			skipSubBlocks();
    	    }
    	    else
    	    {
    	    	skipBlocks();
    	    	
    	    }
      break;
     default:
      skipBlocks();
     }
     break;

    case 44:
     frameX           = readShort();
     frameY           = readShort();
     frameWidth             = readShort();
     frameHeight            = readShort();
     int packed       = readByte();
     hasLocalTable     = ( (packed & 0x80) != 0);
     interlaced     = ( (packed & 0x40) != 0);
     // The 3-bit size field n means 2^(n+1) colours: 0 gives 2, 7 gives 256.
     localTableSize  = 2 << (packed & 7);
     if(hasLocalTable){
      localColorTable             = readColorTable(localTableSize);
      activeColorTable             = localColorTable;
     }else{
      activeColorTable             = globalColorTable;
      // Only when the frame uses the global table, a background index equal to the transparent
      // index makes the background transparent (0).
      if(backgroundIndex == transparentIndex){
       backgroundColor = 0;
      }
     }
     int save = 0;
     if(hasTransparency && activeColorTable != null){
      // The transparent entry is zeroed only while this frame is composed and restored afterwards,
      // because the table is shared by later frames.
      save                = activeColorTable[transparentIndex];
       activeColorTable[transparentIndex]     = 0;
     }
     if(activeColorTable == null){
      status = STATUS_FORMAT_ERROR; 
     }
     if (!hasError()){
      /* Uncompress pixel data */
          
      int npix = frameWidth * frameHeight;
      int available, clear, code_mask,code_size, end_of_information, in_code, old_code;
      int bits, code, count, i, datum, data_size, first, top, pi;
      // The index and LZW buffers are kept between frames and grow only when a frame needs more
      // pixels.
      if (indexBuffer == null || indexBuffer.length < npix){
       indexBuffer = new byte[npix]; 
      }       
      if (prefixTable == null){
       prefixTable     = new short[4096]; 
      }
      if (suffixTable == null){
       suffixTable     = new byte[4096];       
      }       
      if (pixelStack == null){
       pixelStack   = new byte[4096 + 1]; 
      }      
      data_size = readByte(); // LZW minimum code size
      // Minimum code size 8 gives clear=256, end=257, first free code 258, and 9-bit codes to
      // start.
      clear           = 1 << data_size;
      end_of_information          = clear + 1;
      available               = clear + 2;
      old_code               = -1;
      code_size               = data_size + 1;
      code_mask               = (1 << code_size) - 1;
      for (code = 0; code < clear; code++){
       prefixTable[code] = 0;
      suffixTable[code] = (byte) code; 
      }
      /* Decode GIF pixel stream. */
      datum = bits = count = first = top = pi = 0;
   int block_i = 0; 
   
      for (i = 0; i < npix;){
       if(top == 0){
        if(bits < code_size){
         /* Get the next byte. */
         if(count == 0 ){
          /* Read a new data block. */              
       count     = readBlock();
          	 	// Each new sub-block is read from the start of blockBuffer.
          	 	if( count> 0 ){  block_i = 0;}
         }
         if (count<= 0 ){
          break; 
         }
         datum                 += (( (int) blockBuffer[block_i]) & 0xff) << bits;
         bits                 += 8;
         block_i++;
         count--;
         continue;
        }
        /* Get code of fixed bit-size. */
        code     = datum & code_mask;
        datum         >>= code_size;
        bits          -= code_size;
        // A code beyond the next free slot or the end code stops decoding. Pixels not yet produced
        // are zero-filled below.
        if ( (code > available) || (code == end_of_information)){ 
         break;
        }
        if (code == clear){
         //reset
         code_size      = data_size + 1;
         code_mask      = (1 << code_size) - 1;
         available      = clear + 2;
         old_code               = -1;
         continue;
        }
        /* Transform a code to pixel values. */
        if (old_code == -1){
         pixelStack[top++] = suffixTable[code];
         old_code                = code;
         first                = code;
         continue;
        }
        in_code = code;
        // Code not yet in the table (the KwKwK case): it expands to old_code's string followed by
        // that string's first byte.
        if (code == available){
         pixelStack[top++] = (byte) first;
         code      = old_code;
        }
        while (code > clear){
         pixelStack[top++] = suffixTable[code];
         code                = prefixTable[code];
        }
        first = ( ( (int) suffixTable[code]) & 0xff);
        /* Add a new string to the string table. */
        if(available >= 4096){
         break;
        }
        pixelStack[top++] = (byte) first;
        prefixTable[available] = (short) old_code;
        suffixTable[available] = (byte) first;
        available++;
        // The code width grows when the next free code needs another bit: at 512, 9 bits become 10
        // and the mask goes from 511 to 1023.
        if ( ( (available & code_mask) == 0) && (available < 4096)){
         code_size++;
         code_mask += available;
        }
        old_code = in_code;
       } 
                  /* Pop a pixel off the pixel stack. */
       top--;
       indexBuffer[pi++] = pixelStack[top];
       i++;
      }
      for (i = pi; i < npix; i++){
       indexBuffer[i] = 0; // clear missing pixels
      }
      // pop off blocks
      skipBlocks();
      if (!hasError()){
       frameCount++;
       // Each frame starts from a new blank mutable image, and composeFrame reads its pixels back
       // as the base.
       currentImage = Image.createImage(width, height);
       composeFrame();
       frames.addElement(new ImageSlot(currentImage, delay));
       //replace transparent color if needed
       
       if(hasTransparency){
        activeColorTable[transparentIndex] = save;
       }
       //set image variables for next frame
       prevDisposal        = disposalMethod;
       prevX      = frameX;
       prevY      = frameY;
       prevWidth      = frameWidth;
       prevHeight      = frameHeight;
       previousImage      = currentImage;
       lastBackgroundColor      = backgroundColor;
       // Cleared so a later frame without its own table falls back to the global one.
       localColorTable = null; 
      }
     }
     break;
    default:
     status = STATUS_FORMAT_ERROR;
    }
   }
      }

     // reads and initializes source header from stream
     private void readHeader() {
      String id ="";
      for (int i = 0; i < 6; i++) {
        id += (char) readByte();
      }
      // Only the "GIF" prefix is checked. The version bytes are read but ignored.
      if (!id.startsWith("GIF")){
       status = STATUS_FORMAT_ERROR;
       return;
      }
      readScreenDescriptor();
      if (hasGlobalTable && !hasError()){
       globalColorTable = readColorTable(globalTableSize);
       if (globalColorTable != null){
        backgroundColor = globalColorTable[backgroundIndex];
       }
      }
     }

     // reads Logical Screen Descriptor
     private void readScreenDescriptor() {
      width		= readShort();
      height		= readShort();
      int packed	= readByte();
      hasGlobalTable	= (packed & 0x80) != 0; // 1 : global color table flag
      // 3-bit size field: 2 << n colours, so 7 gives 256.
      globalTableSize	= 2 << (packed & 0x7); // 6-8 : gloabl color table size
      backgroundIndex	= readByte(); // background color index
      readByte(); // pixel aspect ratio
     }
  

     // skips sequential blocks until the end block (size = 0) is encountered
     private void skipSubBlocks(){
    	 do{readBlock();
     }while((blockSize > 0) && !hasError());
     } 

     // reads a 16-bit value, low byte first
     private int readShort(){
      // Little-endian: bytes 0x10 then 0x01 give 0x0110 = 272.
      int i = readByte();    
      return i | (readByte() << 8);
     }

     private void skipBlocks(){
      do{
       readBlock();
       }
      while((blockSize > 0) && !hasError());
     }

     final void close()
     {
   try
   {
    if(input != null)
    {
     input.close();
     input = null;
    }
   }
   catch(Exception e){}
     }
}
