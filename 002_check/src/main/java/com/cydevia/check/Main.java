package com.cydevia.check;

public class Main {

	public static void main(String[] args) {
		// With fewer than four arguments this prints usage and returns; with four or more it does
		// nothing.
		if (args.length < 4) {
			System.out
					.println("Usage: Main <project id> <repository path> <stack storage path> <test folders>");
			System.out.println("<repository path> - path to factbase repository");
			System.out.println("<base dir> - project base directory");
			System.out.println("<configuration path> - path to general configuration file");			
			System.out.println("<stack storage path> - path to storage of execution stack");
			System.out.println("<test configuration path> - path to test configuration file");			
			return;
		}
		
	}

}
