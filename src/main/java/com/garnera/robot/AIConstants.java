package com.garnera.robot;

/**
 * Shared constants of the robot's board classes.
 */
interface AIConstants {
}
