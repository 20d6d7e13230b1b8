/*
 * Stateless arithmetic in both directions between a millisecond position and a 0 to 100 progress
 * value.
 */
package com.example.newlyricvideoapps;

/**
 * Converts between the player's position in milliseconds and the seekbar's progress in percent.
 */
public class Utilities {

    /**
     * Returns how much of the track has played, in percent.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        // For 2500 of 10000 ms, 250000 / 10000 = 25.0, truncated to 25; a total of 0 gives an
        // infinite or NaN double, which the cast turns into Integer.MAX_VALUE or 0.
        double percentage = (double) currentDuration * 100 / totalDuration;
        return (int) percentage;
    }

    /**
     * Returns the position in milliseconds that the given progress in percent stands for.
     */
    public int progressToTimer(int progress, int totalDuration) {
        // Widened to long first so that progress times a long track cannot overflow int; 75
        // percent of 10000 ms is 750000 / 100 = 7500.
        return (int) ((long) progress * totalDuration / 100);
    }
}
