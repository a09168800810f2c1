/*
 * Message direction, sent or received, with a Chinese label.
 */
package com.mimevel.model;

public enum Direction {

    OUT("发出"),
    IN("收到")
    ;

    private String label;
    
    Direction(String label){
        this.label = label;
    }
    
    public static Direction fromString(String text){
    	Direction direction = null;
        // Matches the constant name (OUT or IN), not the label; other text gives null, and null
        // text throws.
        if(text.equals(Direction.OUT.toString()))
        	direction = Direction.OUT;
        if(text.equals(Direction.IN.toString()))
        	direction = Direction.IN;
        return direction;
    }
}
