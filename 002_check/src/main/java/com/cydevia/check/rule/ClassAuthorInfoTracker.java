package com.cydevia.check.rule;

import com.cydevia.layout.java.factbase.TypeElement;
import com.cydevia.provider.FactoryProvider;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.qcentre.factbase.impl.FactBaseVisitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Generates per-package aggregated author commit info.
 *
 */
public class ClassAuthorInfoTracker {
	/**
	 * The same string serves as factbase id, fact id prefix and fact type. MovePeopleAroundRule
	 * looks up AUTHOR_COMMIT_TYPE on packages.
	 */
	public static final String AUTHOR_COMMIT_FACTBASE_ID = "author-commit";
	protected static final String AUTHOR_COMMIT_ID_PREFIX = "author-commit";
	public static final String AUTHOR_COMMIT_TYPE = "author-commit";

	/**
	 * The limit applies before duplicates are removed, so a class can end up with fewer than five
	 * distinct authors.
	 */
	protected static final int AUTHOR_LIMIT_COUNT = 5;

	protected IFactBase javaLayoutFb;
	protected String projectID;
	protected String provider;
	protected int activePercentThreshold;
	protected String tag;

	protected IFactBase plainAuthorFactbase;
	/**
	 * Holds relative class paths. A path shared by several type elements is queried and given a
	 * fact only once, for the first element met. The list is never cleared, so it also spans
	 * repeated execute calls.
	 */
	protected List processedClasses;

	/**
	 * Creates an instance of the receiver.
	 *
	 * @param javaLayoutFb a java layout factbase
	 * @param projectID a project id
	 * @param provider a fact provider
	 * @param activePercentThreshold an active authors percent threshold
	 * @param tag a factbase tag
	 */
	public ClassAuthorInfoTracker(IFactBase javaLayoutFb, String projectID, String provider, int activePercentThreshold, String tag){
		processedClasses = new ArrayList();
		this.javaLayoutFb = javaLayoutFb;
		this.projectID = projectID;
		this.provider = provider;
		this.activePercentThreshold = activePercentThreshold;
		this.tag = tag;
	}
	
	/**
	 * Collects every "java-type" element at any depth. Traversal continues below a type, so types
	 * nested in types are collected too.
	 */
	protected static class TypeVisitor extends FactBaseVisitor{
		protected List typeElems;
		private final ClassAuthorInfoTracker tracker;

		protected TypeVisitor(ClassAuthorInfoTracker tracker){
			super();
			this.tracker = tracker;
			typeElems = new ArrayList();
		}

		public boolean visit(IStructureElement structureElement) {
			if ("java-type".equals(structureElement.getType())){
				TypeElement typeElem = new TypeElement(structureElement);
				typeElems.add(typeElem);
			}
			return structureElement.traverseChildren(this);
		}

		public List getTypeElements(){
			return typeElems;
		}

	}

	/**
	 * Executes the generator
	 *
	 * @throws Exception if the generator execution fails
	 */
	public void execute() throws Exception {
			// Class facts are built in their own factbase and merged into the layout before the
			// top-level pass, which is given the layout factbase.
			this.plainAuthorFactbase = FactBaseFactory.getInstance().createFactBase(AUTHOR_COMMIT_FACTBASE_ID, projectID, tag);
			processClasses();
			javaLayoutFb.merge(plainAuthorFactbase, false);

			addAuthorInfoToTopLevels();
	}

	/**
	 * Adds information about authors to top-level java elements: packages
	 * and source folders.
	 */
	protected void addAuthorInfoToTopLevels(){
		AuthorInfoTracker packageAuthorInfoTracker = new AuthorInfoTracker(
						javaLayoutFb, provider, activePercentThreshold, tag);
		packageAuthorInfoTracker.execute();
	}
	
	/**
	 * Processes java classes
	 * @throws Exception if the generator execution fails
	 */
	protected void processClasses() throws Exception{
		TypeVisitor visitor = new TypeVisitor(this);
		javaLayoutFb.accept(visitor);
		List typeElements = visitor.getTypeElements();
		Iterator typeIter = typeElements.iterator();
		while (typeIter.hasNext()){
			TypeElement typeElement = (TypeElement)typeIter.next();
			String relativeClassPath = typeElement.getPath();
			if (!processedClasses.contains(relativeClassPath)){
				List svnAuthors = FactoryProvider.getDataProviderFactory().getSVNDataProvider().
													getResourceLastAuthors(relativeClassPath, AUTHOR_LIMIT_COUNT);
				List authors = removeDuplicates(svnAuthors);
				createValueFact(typeElement, authors);
				System.out.println(relativeClassPath);
				processedClasses.add(relativeClassPath);
			}
		}
	}

	/**
	 * Creates a value fact for a give java class and it's last committers
	 *
	 * @param typeElement <code>TypeElement</code> java type element
	 * @param authors <code>List</code> list of last commit authors
	 * @throws Exception if it is impossible to create fact
	 */
	protected void createValueFact(TypeElement typeElement, List authors) throws Exception {
		// Example: type id "t" gives "author-commit:t".
		String id = new StringBuffer().append(AUTHOR_COMMIT_ID_PREFIX).
						append(":").append(typeElement.getId()).toString();
		IValueFactElement valueElement = FactBaseFactory.getInstance().createValueFactElement(id, provider, AUTHOR_COMMIT_TYPE, 
						plainAuthorFactbase.getRootElement().getTag(), plainAuthorFactbase.getRootElement());
		// Aliases are joined with "," and no spaces, in the order the authors were returned. An
		// empty author list yields an empty value.
		StringBuffer authorValue = new StringBuffer();
		Iterator authorIter = authors.iterator();
		while (authorIter.hasNext()){
			String svnAuthor = (String)authorIter.next();
			 String authorAlias = FactoryProvider.getDataProviderFactory().getCydeviaDataProvider().
			                                     getAuthorAlias(svnAuthor);
			authorValue.append(authorAlias);
			if (authorIter.hasNext()){
				authorValue.append(",");
			}
		}
		valueElement.setValue(authorValue.toString());
		// The fact is tied to its class through the type element id.
		valueElement.addLink(typeElement.getId());
	}

	/**
	 * Removes duplicating commiters from the list
	 * @param allAuthors <code>List</code> a list of last committers
	 * @return <code>List</code>
	 */
	protected List removeDuplicates(List allAuthors){
		// Keeps the first occurrence of each author and preserves order.
		List res = new ArrayList();
		Iterator iter = allAuthors.iterator();
		while (iter.hasNext()){
			String author = (String) iter.next();
			if (!res.contains(author)){
				res.add(author);
			}
		}
		return res;
	}
	
	/**
	 * Returns class author info factbase
	 * @return <code>IFactBase</code>
	 */
	public IFactBase getAuthorInfoFactbase(){
		// Null until execute has created the factbase.
		return plainAuthorFactbase;
	}

}
