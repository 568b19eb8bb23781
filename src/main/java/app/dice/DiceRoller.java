package app.dice;

import android.os.Message;

import app.dice.view.RollListener;

/**
 * Collects one face per die. A new instance is made for every throw because count only ever goes
 * up. The six dice report from their own threads, so roll is synchronized.
 */
public class DiceRoller implements RollListener {
    public final DiceFragment fragment;
    public int count;
    public int[] results;

    public DiceRoller(DiceFragment fragment){
        this.fragment=fragment;
        results=new int[6];
    }

    @Override
    public synchronized void roll(int r) {
        count++;
        // Stores r+1 in arrival order; sorting happens in ResultHandler.
        results[count-1]=r+1;
        // all six dice have stopped
        if(count==6){
            Message message=fragment.resultHandler.obtainMessage();
            message.obj=results;
            message.what=0;
            fragment.resultHandler.sendMessage(message);
        }
    }

    @Override
    public void reset() {

    }
}
