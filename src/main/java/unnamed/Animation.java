/*
 * Plays sprite animations by state, and also turns map object ids into entities. An owner builds
 * it with itself and calls addSequence once per state, so the call order gives state numbers 0, 1,
 * 2. It then picks a state with setState and calls update each frame, and drawing reads
 * frames[currentState][frameIndex]. update moves on by wall-clock time, counts finished loops and
 * calls the owner's onEvent when the last loop ends. The static spawnObject builds the entity for
 * a tile id and appends it to EntityManager.entities.
 */
package unnamed;

import com.taltavik.game.GameImage;
import com.taltavik.game.SpriteFrame;

public class Animation
{
    // owner item
    GameObject owner;

    // [state][frame-index]
    SpriteFrame[][] frames;

    // current-state, frame-index;
    int currentState;
    int frameIndex;

    long lastFrameTime;
    /**
     * Holds the total milliseconds for each state, not for each frame; frameDuration splits it.
     */
    int[] frameDurations;
    /**
     * Counted down at each wrap: from -1 it moves away from 0 and keeps looping, and 0 freezes the
     * current frame.
     */
    int loopsLeft;

    public Animation()
    {
    }

    /**
     * Builds the entity for a tile id at screen position x, y; ty and tx, the tile's row and
     * column, go only to Extra. Other ids add nothing.
     */
    public static void spawnObject(int id,
                                   int x,
                                   int y,
                                   int ty,
                                   int tx,
                                   GameplayScreen world)
    {
        if (id == 37)
        {
            Flag flag = new Flag(Resources.checkpointFlag,
                                       x,
                                       y,
                                       37);
            EntityManager.entities.addElement(flag);
        }
        else
        if (id == 38)
        {
            Flag flag = new Flag(Resources.levelCompletedFlag,
                                       x,
                                       y,
                                       38);
            EntityManager.entities.addElement(flag);
        }
        else
        if (id == 40) // falling platform
        {

            FallingPlatform platform = new FallingPlatform(x,
                                   y);
            EntityManager.entities.addElement(platform);
        }
        else
        if (id == 41) // extra
        {
            Extra extra = new Extra(x,
                                            y,
                                            ty,
                                            tx);
            EntityManager.entities.addElement(extra);
        }
        else
        if (id == 42) // enemy
        {
            Enemy challenger = new Enemy(x,
                                         y,
                                         world);
            EntityManager.entities.addElement(challenger);
        }
        else
        if (id == 44) // animated effect
        {

            AnimatedEffect animated = new AnimatedEffect(x,
                                                         y,
                                                         Resources.speedUpBrick,
                                                         44);
            EntityManager.entities.addElement(animated);
        }
        else
        if (id == 45) // animated effect
        {
            AnimatedEffect animated = new AnimatedEffect(x,
                                                         y,
                                                         Resources.speedUpBrickFrames,
                                                         45);
            EntityManager.entities.addElement(animated);
        }
        else
        if (id == 39)
        {
            SpriteEntity entity = new SpriteEntity(x,
                                                   y,
                                                   39,
                                                   world);
            EntityManager.entities.addElement(entity);

        }
        else
        if (id == 46)
        {
            SpriteEntity entity = new SpriteEntity(x,
                                                   y,
                                                   46,
                                                   world);
            EntityManager.entities.addElement(entity);
        }
    }

    /**
     * One empty slot waits for the first addSequence, and loopsLeft -1 keeps looping until
     * setState says otherwise.
     */
    public Animation(GameObject owner)
    {
        this.owner = owner;
        this.loopsLeft = -1;
        lastFrameTime = System.currentTimeMillis();
        frames = new SpriteFrame[1][];
        frameDurations = new int[1];
    }

    // adds a sequence/state of images
    public void addSequence(GameImage[] imgs,
                            int duration)
    {
        // Only the first call finds the slot empty; later calls grow both arrays by one, so the
        // third call stores into index 2.
        if (frames[frames.length - 1] != null)
        {
            frames = SpriteFont.growFrames(frames,
                1);
            frameDurations = SpriteFont.growArray(frameDurations,
                1);
        }
        SpriteFrame[] sequence = new SpriteFrame[imgs.length];
        for (int i = 0; i < imgs.length; i++)
        {
            sequence[i] = new SpriteFrame();
            sequence[i].image = imgs[i];
            sequence[i].offsetX = 0;
            sequence[i].offsetY = 0;
            sequence[i].width = imgs[i].getWidth();
            sequence[i].height = imgs[i].getHeight();
        }
        frames[frames.length - 1] = sequence;

        int[] durations = new int[imgs.length];
        for (int i = 0; i < imgs.length; i++)
        {
            try
            {
                durations[i] = duration / imgs.length;

                imgs[i].getWidth();
                imgs[i].getHeight();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        frameDurations[frameDurations.length - 1] = duration;
    }

    /**
     * Keeps the caller's frames with their own offsets and sizes; otherwise it works as the image
     * version does.
     */
    public void addSequence(SpriteFrame[] sequence,
                            int duration)
    {

        if (frames[frames.length - 1] != null)
        {
            frames = SpriteFont.growFrames(frames,
                1);
            frameDurations = SpriteFont.growArray(frameDurations,
                1);
        }
        frames[frames.length - 1] = sequence;

        int[] durations = new int[sequence.length];
        for (int i = 0; i < sequence.length; i++)
        {
            try
            {
                durations[i] = duration / sequence.length;

                sequence[i].image.getWidth();
                sequence[i].image.getHeight();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        frameDurations[frameDurations.length - 1] = duration;
    }

    /**
     * A different state always restarts at frame 0 with the new loop count. The current state
     * restarts only when reset is true, so repeated calls with reset false leave a running
     * animation and its loops alone. lastFrameTime is kept either way.
     */
    public void setState(int id,
                         boolean reset,
                         int loops)
    {
        if ((currentState == id && reset) || currentState != id)
        {
            frameIndex = 0;
            loopsLeft = loops;
        }
        currentState = id;

    }

    /**
     * Gives whole milliseconds per frame: 500 over 5 frames gives 100, and 300 over 4 gives 75.
     */
    public int frameDuration(int state)
    {
        return (frameDurations[state] / frames[state].length);
    }

    public void update()
    {
        long time = System.currentTimeMillis();
        // A total of -1 marks a still state.
        if (frameDurations[currentState] == -1)
        {
            return;
        }
        // Advances at most one frame per call, however much time has passed.
        if ((time - lastFrameTime) > frameDuration(currentState) && loopsLeft != 0)
        {
            ++frameIndex;
            lastFrameTime = time;
            if (frameIndex >= frames[currentState].length)
            {
                --loopsLeft;

                // onEvent runs before the frame is pinned, so if the owner switches state there,
                // the pin uses the new state. When Enemy ends attack state 1, onEvent sets idle at
                // frame 0, and this line then moves it to idle's last frame.
                if (loopsLeft == 0)
                {
                    owner.onEvent(currentState);
                    frameIndex = frames[currentState].length - 1;
                }
                else
                    frameIndex = 0;
            }
        }
    }

    /**
     * Afterwards any method that reads these fields throws NullPointerException.
     */
    public void release()
    {
        frames = null;
        owner = null;
        frameDurations = null;
    }

    int getFrameWidth()
    {
        return frames[currentState][frameIndex].width;
    }

    int getFrameHeight()
    {
        return frames[currentState][frameIndex].height;
    }

}
